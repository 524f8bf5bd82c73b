@echo off
rem Platzhalter für ein Programm eines anderen CAD-Systems (Host, hier nicht vorhanden)
echo Viewer
