#!/usr/bin/env perl
# Platzhalter für die Lizenzabfrage sctliccheck.pl beim DSLS-Lizenzserver (Host, hier nicht
# vorhanden). Liest den Zustand des Platzhalter-Lizenzservers aus licserver.txt neben dieser
# Datei (oder $CABUM_LICSERVER) und schreibt daraus $CABUM_WORK/cabum_licconf.xml.
# Fehlt der Zustand, ist der Server "nicht erreichbar": keine Daten, eine frühere Ausgabe wird entfernt.
# Aufruf: perl sctliccheck.pl -catinstallpath "<CATInstallPath>"
use strict;
use warnings;
use Cwd qw(abs_path);
use File::Basename qw(dirname);

my %args = @ARGV;
my $work = $ENV{CABUM_WORK} or die "CABUM_WORK fehlt\n";
my $state = $ENV{CABUM_LICSERVER} || dirname(abs_path($0)) . "/licserver.txt";
my $log = $ENV{CABUM_STUB_LOG} || ($ENV{TMPDIR} || "/tmp") . "/cabum-stubs.log";
if (open(my $lh, '>>', $log)) { print $lh "sctliccheck.pl -catinstallpath $args{'-catinstallpath'}\n"; close $lh; }

open(my $in, '<', $state) or do { unlink "$work/cabum_licconf.xml"; exit 1 };
my (@names, %lic, %uses);
while (my $line = <$in>) {
    chomp $line;
    next if $line =~ /^\s*(#|$)/;
    my ($kind, @f) = split /;/, $line;
    if ($kind eq 'license') {
        push @names, $f[0];
        $lic{$f[0]} = { server => $f[1], count => $f[2], show => $f[3] };
    } elsif ($kind eq 'use') {
        push @{ $uses{$f[0]} }, [ @f[1 .. 5] ];
    }
}
close $in;

sub esc { my $s = shift; $s =~ s/&/&amp;/g; $s =~ s/</&lt;/g; $s =~ s/>/&gt;/g; return $s; }

open(my $out, '>', "$work/cabum_licconf.xml") or die "$work/cabum_licconf.xml: $!\n";
print $out "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<license_config>\n  <licenses>\n";
for my $name (@names) {
    my $l = $lic{$name};
    my @u = @{ $uses{$name} || [] };
    # nodelock-Lizenzen sind lokal: keine Belegung über den Server
    my $inuse = $l->{server} eq 'nodelock' ? '-' : scalar @u;
    print $out "    <license>\n      <Name>" . esc($name) . "</Name>\n      <Server>" . esc($l->{server}) . "</Server>\n";
    print $out "      <Count>$l->{count}</Count>\n      <In-Use>$inuse</In-Use>\n      <Show>$l->{show}</Show>\n";
    for my $x (@u) {
        print $out "      <license_usage>\n        <Server>" . esc($l->{server}) . "</Server>\n";
        print $out "        <User>" . esc($x->[0]) . "</User>\n        <Computer>" . esc($x->[1]) . "</Computer>\n";
        print $out "        <Process>" . esc($x->[2]) . "</Process>\n        <Since>" . esc($x->[3]) . "</Since>\n";
        print $out "        <Until>" . esc($x->[4]) . "</Until>\n      </license_usage>\n";
    }
    print $out "    </license>\n";
}
print $out "  </licenses>\n</license_config>\n";
close $out;
